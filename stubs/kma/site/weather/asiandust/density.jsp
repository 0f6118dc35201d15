<html>
<head><meta http-equiv="Content-Type" content="text/html; charset=euc-kr"><title>황사 농도</title></head>
<body>
<table>
<thead><tr><th>지점</th><th>농도</th><th>지점</th><th>농도</th></tr></thead>
<tbody>
<tr><td><a>서울</a></td><td>45</td><td><a>인천</a></td><td>52</td></tr>
<tr><td><a>백령도</a></td><td>61</td><td><a>강화</a></td><td>38</td></tr>
</tbody>
</table>
</body>
</html>
